/*
 * Abstract base screen that maps BFYBaseActivity's template hooks onto getLayoutResId and initData
 * and adds helpers for click throttling, shared click listeners, a press-scale animation,
 * analytics events and EventBus messages. initBaseView runs the subclass's initData and then asks
 * DialogHelper for a wait dialog. A screen that wants messages calls createEventBus with a
 * callback. postEvent then delivers to each registered screen on the main thread until onDestroy
 * unregisters it.
 */
package com.example.cleanupmasterexpressedition_android.base;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import com.bafenyi.zh.bafenyilib.base.BFYBaseActivity;
import com.example.cleanupmasterexpressedition_android.util.DialogHelper;
import com.example.cleanupmasterexpressedition_android.util.MessageEvent;
import com.umeng.analytics.MobclickAgent;

import com.lky.toucheffectsmodule.factory.TouchEffectsFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends BFYBaseActivity {

    public MessageCallback messageCallback;

    /**
     * Static, so it is shared by all screens: a tap on one screen followed within 500 ms by a tap
     * on another also counts as a double click.
     */
    public static long lastClickTime;

    /**
     * Example: lastClickTime 1000, a tap at 1300 returns true and keeps 1000; a tap at 1600
     * returns false and stores 1600.
     */
    public static synchronized boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < 500) { // 500毫秒内的点击被视为双击
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    @LayoutRes
    public abstract int getLayoutResId();

    public abstract void initData(Bundle savedInstanceState);

    @Override
    public int getBaseLayout() {
        return getLayoutResId();
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        initData(savedInstanceState);
        DialogHelper.getWaitDialog(this, "loading...");
    }

    @Override
    public void onPrepareCreate() {
        TouchEffectsFactory.initTouchEffects(this);
    }

    @Override
    public void initAnylayerShow() {
    }

    // 封装事件上报的方法
    public void trackEvent(String eventName) {
        MobclickAgent.onEvent(this, eventName);
    }

    // 通用方法设置多个点击监听器
    public void setOnClickListeners(@IdRes int[] viewIds, ClickCallback callback) {
        for (int viewId : viewIds) {
            // Each id has to exist in the current layout, since findViewById's result is used
            // without a null check.
            findViewById(viewId).setOnClickListener(callback::onClick);
        }
    }

    public void addScaleTouch(final View view) {
        //按下缩小为原来的0.92,抬起恢复到1
        view.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch(motionEvent.getAction()){
                    case  MotionEvent.ACTION_DOWN:
                        view.animate().scaleX(0.92f).scaleY(0.92f).setDuration(50).start();
                        break;
                    case  MotionEvent.ACTION_UP:
                        view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(50).start();
                        break;
                }
                // Returning false leaves the event unconsumed, so the view's click listener still
                // fires.
                return false;
            }
        });
    }

    // 定义接口来处理点击事件
    public interface ClickCallback {
        void onClick(View v);
    }

    public void createEventBus(MessageCallback messageCallback){
        // EventBus rejects a second registration of the same object, so a screen calls this only
        // once.
        EventBus.getDefault().register(this);
        this.messageCallback = messageCallback;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event){
        // messageCallback is set by createEventBus, the only place this object is registered, so
        // it is non-null when an event arrives.
        messageCallback.onMessage(event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registered by createEventBus; a destroyed screen gets no more events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void postEvent(int messageType){
        // Every registered screen gets this, the sender included if it registered.
        EventBus.getDefault().post(new MessageEvent(messageType));
    }

    // 定义接口来处理消息事件
    public interface MessageCallback {
        void onMessage(MessageEvent event);
    }


}
