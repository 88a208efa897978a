package com.lanvaza.mirror;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.RadioButton;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Checked state lives only in the child RadioButton, so with no button the layout reads as
 * unchecked and ignores set and toggle.
 */
public class CheckableConstraintLayout extends ConstraintLayout implements Checkable {

    public int checkableId; //A Checkable_Id
    public RadioButton radioButton; //The RadioButton found by checkableId

    public CheckableConstraintLayout(Context context, AttributeSet attrs){
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CheckableConstraintLayout, 0, 0);
        try {
            //Get the CheckableId given in the custom attributes => if no Id was given or if the given Id was not found, radioButton will be null
            checkableId = array.getResourceId(R.styleable.CheckableConstraintLayout_checkableId, 0);
        }

        catch(Exception e) {
            e.printStackTrace();
        }

        finally {
            // Recycled in finally so the array is released even when reading fails.
            array.recycle();
        }
    }

    public int getCheckableId(){
        return checkableId;
    }

    @Override
    public boolean isChecked(){

        if (radioButton != null)
            return radioButton.isChecked();

        return false;
    }

    //Since all the views from the XML have been inflated, find the RadioButton with the specified Id
    @Override
    public void onFinishInflate(){

        super.onFinishInflate();

        // Runs after the children are inflated, so the id can resolve here; in the constructor the
        // children don't exist yet.
        radioButton = findViewById(checkableId);
    }

    public void setCheckableId(int id){
        checkableId = id;
        // Looks the button up again so the reference tracks the new id; an id with no matching
        // child leaves radioButton null.
        radioButton = findViewById(checkableId);
    }

    @Override
    public void setChecked(boolean checked){

        if (radioButton != null)
            radioButton.setChecked(checked);
    }

    @Override
    public void toggle(){

        if (radioButton != null)
            radioButton.toggle();
    }

}
