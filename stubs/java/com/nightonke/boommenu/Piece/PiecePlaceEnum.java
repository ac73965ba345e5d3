// Stand-in for com.nightonke.boommenu.Piece.PiecePlaceEnum (BoomMenu library, not served here):
// how many pieces (and so buttons) a boom menu has.
package com.nightonke.boommenu.Piece;

public enum PiecePlaceEnum {
    DOT_5_1(5),
    DOT_9_1(9);

    private final int pieceNumber;

    PiecePlaceEnum(int pieceNumber) {
        this.pieceNumber = pieceNumber;
    }

    public int pieceNumber() {
        return pieceNumber;
    }
}
