/*
 * Password transformation that hides all but the last three characters by giving the view a
 * masking wrapper over its text.
 */
package com.elvevel.smarthr.util;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

public class MyTransformation extends PasswordTransformationMethod {
    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new PasswordCharSequence(source);
    }

    private class PasswordCharSequence implements CharSequence {
        private CharSequence mSource;
        public PasswordCharSequence(CharSequence source) {
            mSource = source; // Store char sequence
        }
        public char charAt(int index) {
            // mask everything except the last three characters
            if (index < mSource.length() - 3){
                // With an 8-character source, indexes 0 to 4 return a bullet and 5 to 7 return
                // real characters. Text of three characters or fewer shows in full.
                return '\u2022';
            }
            return mSource.charAt(index);
        }
        public int length() { return mSource.length(); } // Return default
        public CharSequence subSequence(int start, int end) {
            return mSource.subSequence(start, end); // Return default
        }
    }
}
