// Stand-in for com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum (BoomMenu library, not served
// here): the arrangement of the shown buttons; the stand-in always lays them out in rows of three.
package com.nightonke.boommenu.BoomButtons;

public enum ButtonPlaceEnum {
    SC_5_3,
    SC_9_1
}
