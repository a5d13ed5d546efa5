/*
 * Immutable pairing of an int number with a name string, both fixed by the constructor since no
 * setters exist.
 */
package com.welvirix.gapa.bean;

public class ImpulseResponseBean {
    private int IrNum;
    private String IrNameString;

    public int getIrNum() {
        return IrNum;
    }

    public String getIrNameString() {
        return IrNameString;
    }

    public ImpulseResponseBean(int irNum, String irNameString) {
        IrNum = irNum;
        IrNameString = irNameString;
    }
}
