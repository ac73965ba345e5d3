// Stand-in for com.nightonke.boommenu.BoomButtons.OnBMClickListener (BoomMenu library, not served
// here): told the index of the boom button that was tapped.
package com.nightonke.boommenu.BoomButtons;

public interface OnBMClickListener {

    void onBoomButtonClick(int index);
}
