package com.example.cleanupmasterexpressedition_android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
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
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rtl_item);
        this.icon = (ImageView) findViewById(R.id.iv_icon);
        this.name = (TextView) findViewById(R.id.tv_name);
        TextView textView = (TextView) findViewById(R.id.tv_tips);
        this.recommend = (ImageView) findViewById(R.id.iv_recommend);
        this.lock = (ImageView) findViewById(R.id.iv_lock);
        this.tipsTwo = (TextView) findViewById(R.id.tv_tips_two);
    }

    /**
     * i and i2 are drawable and string resource ids, and z shows the recommend badge. Only i3 == 2
     * sets the lock: it is shown when isShowAdState holds and isReviewState does not. Any other i3
     * leaves the lock as it was.
     */
    public void bind(Context context, int i, int i2, boolean z, boolean z2, int i3, int i4) {
        this.icon.setImageResource(i);
        this.name.setText(context.getString(i2));
        this.recommend.setVisibility(z ? 0 : 8);
        if (i3 == 2) {
            if (BFYMethod.isShowAdState() && !BFYMethod.isReviewState()) {
                this.lock.setVisibility(0);
            } else {
                this.lock.setVisibility(8);
            }
        }
    }

    public void setLock(int i) {
        this.lock.setImageResource(i);
    }

    public void setLockVisibility(boolean z) {
        this.lock.setVisibility(z ? 0 : 8);
    }

    public void setTipsVisibility(boolean z) {
        this.tipsTwo.setVisibility(z ? 0 : 8);
    }
}
