// Stand-in for com.nightonke.boommenu.ButtonEnum (BoomMenu library, not served here): the kind of
// boom button; the stand-in has text-outside-circle buttons only.
package com.nightonke.boommenu;

public enum ButtonEnum {
    TextOutsideCircle
}
