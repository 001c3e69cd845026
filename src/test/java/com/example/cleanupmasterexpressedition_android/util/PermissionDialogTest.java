/*
 * Builds a real AttentionActivity under Robolectric, opens the type-2 permission dialog through
 * DialogUtil.setPermission and checks its text and the static isAnylayer flag. It then clicks the
 * confirm button and checks that OnConfirm ran once, the dialog's views left the activity, the
 * flag was cleared and is_Shard_Activity was stored as true.
 */
package com.example.cleanupmasterexpressedition_android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.example.cleanupmasterexpressedition_android.AttentionActivity;
import com.example.cleanupmasterexpressedition_android.base.BaseActivity;
import com.mf7.yci3g.oxas.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The permission dialog opens over a real activity; its button runs the callback and closes it. */
@RunWith(RobolectricTestRunner.class)
public class PermissionDialogTest {

    @Test
    public void permissionDialogConfirmRunsCallbackAndCloses() {
        AttentionActivity activity = Robolectric.buildActivity(AttentionActivity.class).setup().get();
        // Both fields are static, so they are reset first to keep an earlier test's click time or
        // open-dialog flag from affecting this one.
        BaseActivity.lastClickTime = 0;
        DialogUtil.isAnylayer = false;
        // A one-element array, because the anonymous callback can only capture effectively final
        // locals; it counts OnConfirm calls.
        final int[] confirmed = {0};
        DialogUtil.setPermission(activity, 2, new OnClickCallBack() {
            @Override
            public void OnConfirm() {
                confirmed[0]++;
            }

            @Override
            public void OnRejection() {
            }
        });

        TextView content = activity.findViewById(R.id.tvContent);
        assertTrue(content.isShown());
        assertEquals("允许访问应用使用情况：获取统计软件数据以便于您直观的了解各软件的使用情况！", content.getText().toString());
        assertTrue(DialogUtil.isAnylayer);

        activity.findViewById(R.id.dialog_btn_know).performClick();

        assertEquals(1, confirmed[0]);
        // findViewById returning null shows the dialog's views are gone from the activity's
        // window, not just hidden.
        assertNull(activity.findViewById(R.id.tvContent));
        assertFalse(DialogUtil.isAnylayer);
        assertTrue(PreferenceUtil.getBoolean("is_Shard_Activity", false));
    }
}
