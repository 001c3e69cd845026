/*
 * Supplies the shared lifecycle of the app's fragments. onCreateView inflates the subclass's
 * layout into rootView, onViewCreated binds its views and then calls initView, and onDestroyView
 * unregisters from the event bus and unbinds. The helpers rely on that order. setClickListener
 * needs rootView, so it belongs in initView or later, and bus events reach the subclass only after
 * createEventBus has set the listener and registered.
 */
package com.example.cleanupmasterexpressedition_android.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.example.cleanupmasterexpressedition_android.util.MessageEvent;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base for the fragments, in the manner of BaseActivity: layout from getLayoutId, ButterKnife
 * binding, initView once the views exist, click helper, event bus helper and event reporting.
 */
public abstract class BaseFragment extends Fragment {

    public View rootView;
    public Unbinder unbinder;
    public EventListener eventListener;

    @LayoutRes
    public abstract int getLayoutId();

    public abstract void initView(Bundle savedInstanceState);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching it here as well would add it twice.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes before initView, so the subclass's annotated view fields are already set
        // when initView runs.
        unbinder = ButterKnife.bind(this, view);
        initView(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Registered per view, so a recreated view can register again.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // An unbinder works once; a second unbind throws IllegalStateException.
        unbinder.unbind();
    }

    /**
     * Shares BaseActivity's click window, so a tap in a fragment and one in its activity count
     * as the same double click.
     */
    public static boolean isFastClick() {
        return BaseActivity.isDoubleClick();
    }

    // 封装事件上报的方法
    public void reportEvent(String eventName) {
        // requireContext throws IllegalStateException when the fragment is not attached, so events
        // can be reported only while it is attached.
        MobclickAgent.onEvent(requireContext(), eventName);
    }

    // 通用方法设置多个点击监听器
    public void setClickListener(@IdRes int[] viewIds, ClickListener listener) {
        for (int viewId : viewIds) {
            // Each id must exist in rootView, since findViewById returns null otherwise. The
            // method reference forwards every click to the one listener.
            rootView.findViewById(viewId).setOnClickListener(listener::onClick);
        }
    }

    public interface ClickListener {
        void onClick(View v);
    }

    public void createEventBus(EventListener eventListener) {
        this.eventListener = eventListener;
        // EventBus throws if this fragment is already registered, so call this once per view;
        // onDestroyView undoes it.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Runs on the main thread for every MessageEvent posted while registered, including the
        // ones this fragment posts itself.
        eventListener.onMessageEvent(event);
    }

    public void postEvent(int messageType) {
        // Delivered to every current subscriber of MessageEvent, not only to this fragment.
        EventBus.getDefault().post(new MessageEvent(messageType));
    }

    public interface EventListener {
        void onMessageEvent(MessageEvent event);
    }
}
