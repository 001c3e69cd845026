/*
 * Compound view that inflates its own layout, finds the label, count and container views once, and
 * then lets showFileKind set the count text and pick a label and background for one of three file
 * categories.
 */
package com.example.cleanupmasterexpressedition_android.file.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mf7.yci3g.oxas.R;

public class ViewFileKind extends RelativeLayout {

   private TextView fileKindText, fileNumberText;

   RelativeLayout fileContainer;

   public ViewFileKind(Context context, AttributeSet attrs) {
      super(context, attrs);
      LayoutInflater.from(context).inflate(R.layout.view_file_kind, this);
      fileKindText = findViewById(R.id.file_kind);
      fileNumberText = findViewById(R.id.file_number);

      fileContainer=findViewById(R.id.rtl_view_file);
   }

   /**
    * Type 0, 1 and 2 each set a matching label and background; any other value updates only the
    * number text and leaves the previous label and background in place.
    */
   public void showFileKind(Context context,String content, int type) {
      fileNumberText.setText(content);
      switch (type) {
         case 0:
            fileKindText.setText(context.getString(R.string.none_file));
            fileContainer.setBackground(getResources().getDrawable(R.mipmap.file_null));
            break;
         case 1:
            fileKindText.setText(context.getString(R.string.repeated_file));
            fileContainer.setBackground(getResources().getDrawable(R.mipmap.file_repeat));
            break;
         case 2:
            fileKindText.setText(context.getString(R.string.big_file));
            fileContainer.setBackground(getResources().getDrawable(R.mipmap.file_big));
            break;
      }
   }
}
