/*
 * Spinner whose setSelection overloads also notify the OnItemSelectedListener when the requested
 * position is already selected, a case in which the base Spinner reports nothing; IpDialog relies
 * on this so that re-selecting the current scheme still writes ipPrefix.
 */
package com.selroto.sbs.Tool;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

public class MySpinner extends AppCompatSpinner {
    public MySpinner(Context context){
        super(context);
    }
    public MySpinner(Context context, AttributeSet attrs){
        super(context,attrs);
    }
    public MySpinner(Context context,AttributeSet attrs,int defStyle){
        super(context,attrs,defStyle);
    }

    @Override
    public void setSelection(int position,boolean animate){
        // Captured before super changes the selection.
        boolean sameSelected = position == getSelectedItemPosition();
        super.setSelection(position,animate);
        if(sameSelected){
            getOnItemSelectedListener().onItemSelected(this,getSelectedView(),position,getSelectedItemId());
        }
    }

    @Override
    public void setSelection(int position){
        boolean sameSelected = position == getSelectedItemPosition();
        super.setSelection(position);
        if(sameSelected){
            getOnItemSelectedListener().onItemSelected(this,getSelectedView(),position,getSelectedItemId());
        }
    }
}
