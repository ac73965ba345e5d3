// Stand-in for com.nightonke.boommenu.OnBoomListenerAdapter (BoomMenu library, not served here):
// told when the buttons of a boom menu are about to show or hide; each does nothing unless overridden.
package com.nightonke.boommenu;

public class OnBoomListenerAdapter {

    public void onBoomWillShow() {
    }

    public void onBoomWillHide() {
    }
}
