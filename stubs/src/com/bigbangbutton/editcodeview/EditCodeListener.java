// Stand-in for com.bigbangbutton:editcodeview (not served): told when the code is complete.
package com.bigbangbutton.editcodeview;

public interface EditCodeListener {
    void onCodeReady(String code);
}
