// Stand-in for com.bigbangbutton:editcodeview (not served): told about every change of the code.
package com.bigbangbutton.editcodeview;

public interface EditCodeWatcher {
    void onCodeChanged(String code);
}
