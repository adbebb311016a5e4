/*
 * Provides a feedback form that requires both a description and a contact, then shows a progress
 * dialog for 1000 ms, clears both fields and thanks the user. The entered text is not passed to
 * any call in this class.
 */
package com.minofen.tyrj.ui.wode;

import lib.common.app.utils.SpUtils;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.minofen.tyrj.base.BaseTitleActivity;

import nipzg.jyfd.vxmutiv.R;

public class OpinionActivity extends BaseTitleActivity {
    public EditText opinionEdit;
    public EditText contactEdit;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_opinion;
    }

    @Override
    public String getTitleText() {
        return "意见反馈";
    }

    @Override
    public void initContent() {
        opinionEdit = findViewById(R.id.edit_1);
        contactEdit = findViewById(R.id.edit_2);
        findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked in order, so an empty description is reported first even when the
                // contact is empty too; text made only of spaces counts as filled.
                if (opinionEdit.getText().toString().isEmpty()){
                    Toast.makeText(context,"请描述您的意见",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (contactEdit.getText().toString().isEmpty()){
                    Toast.makeText(context,"请填写您的联系方式",Toast.LENGTH_SHORT).show();
                    return;
                }

                AlertDialog alertDialog = SpUtils.showProgressDialog(context);
                // After the delay the runnable empties both fields, so a second tap only shows the
                // "please describe" toast until the user types again.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        alertDialog.dismiss();
                        opinionEdit.setText("");
                        contactEdit.setText("");
                        Toast.makeText(context,"我们已收到您的宝贵意见",Toast.LENGTH_SHORT).show();
                    }
                },1000);
            }
        });
    }
}
