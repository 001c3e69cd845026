package com.example.cleanupmasterexpressedition_android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.mf7.yci3g.oxas.R;

/**
 * Home-screen item with an icon, a name, a recommend badge, a lock image and a second tips line.
 */
public class ViewMainItem extends RelativeLayout {
    public static boolean enabled = true;
    public ImageView icon;
    public TextView name;
    public ImageView recommend;
    public ImageView lock;
    public TextView tipsTwo;

    public ViewMainItem(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater.from(context).inflate(R.layout.view_main_item, this);
        this.icon = findViewById(R.id.iv_icon);
        this.name = findViewById(R.id.tv_name);
        this.recommend = findViewById(R.id.iv_recommend);
        this.lock = findViewById(R.id.iv_lock);
        this.tipsTwo = findViewById(R.id.tv_tips_two);
    }

    /**
     * iconRes and titleRes are drawable and string resource ids, and showRecommend shows the
     * recommend badge. Only position 2 sets the lock: it is shown when isShowAdState holds and
     * isReviewState does not. Any other position leaves the lock as it was. lockable and
     * backgroundRes are not used.
     */
    public void bind(Context context, int iconRes, int titleRes, boolean showRecommend, boolean lockable, int position, int backgroundRes) {
        this.icon.setImageResource(iconRes);
        this.name.setText(context.getString(titleRes));
        this.recommend.setVisibility(showRecommend ? View.VISIBLE : View.GONE);
        if (position == 2) {
            if (BFYMethod.isShowAdState() && !BFYMethod.isReviewState()) {
                this.lock.setVisibility(View.VISIBLE);
            } else {
                this.lock.setVisibility(View.GONE);
            }
        }
    }

    public void setLock(int lockRes) {
        this.lock.setImageResource(lockRes);
    }

    public void setLockVisibility(boolean visible) {
        this.lock.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTipsVisibility(boolean visible) {
        this.tipsTwo.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
