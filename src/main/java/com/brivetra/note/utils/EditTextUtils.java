/*
 * Attaches a TextWatcher that keeps an EditText to an amount with at most nine integer digits and
 * two decimals, with no digit straight after a leading 0 and a 0 put before a leading dot.
 * onTextChanged applies the limits in turn, each on the text left by the one before. Each setText
 * runs the watcher again on the result.
 */
package com.brivetra.note.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class EditTextUtils {
    public static void afterDotTwo(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //保留两位小数
                if (s.toString().contains(".")) {
                    //整数部分最多保留9位
                    if (s.toString().indexOf(".") > 9) {
                        // E.g. "1234567890.5" has its dot at index 10, so it becomes
                        // "123456789.5", with the caret after the ninth digit.
                        s = s.toString()
                                .subSequence(0,
                                        9) +
                                s.toString().substring(s.toString().indexOf("."));
                        editText.setText(s);
                        editText.setSelection(9);
                    }

                } else {
                    if (s.toString().length() > 9) {
                        s = s.toString()
                                .subSequence(0,
                                        9);
                        editText.setText(s);
                        editText.setSelection(9);
                    }
                }

                //删除“.”后面超过2位后的数据
                if (s.toString().contains(".")) {
                    // "12.345" has 3 characters after the dot, so it is cut to dot index + 3 = 5
                    // characters, giving "12.34".
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString()
                                .subSequence(0,
                                        s.toString().indexOf(".") + 3);
                        editText.setText(s);
                        editText.setSelection(s.length());
                    }
                }


                //判断第一位为“0”时则必须接“.” 如 0。
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    // E.g. "05" is cut back to "0", and the second digit is dropped.
                    if (!s.toString().substring(1, 2).equals(".")) {
                        editText.setText(s.subSequence(0, 1));
                        editText.setSelection(1);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //判断第一位为“."时则自动补0 如 .1
                if (editText.getText().toString().trim() != null
                        && !editText.getText().toString().trim().equals("")) {
                    // Reads the widget's text after the edit, not s. E.g. ".5" becomes "0.5", with
                    // the caret after the zero.
                    if (editText.getText().toString().trim().substring(0, 1)
                            .equals(".")) {
                        editText.setText("0" + editText.getText().toString().trim());
                        editText.setSelection(1);
                    }
                }
            }
        });
    }
}
