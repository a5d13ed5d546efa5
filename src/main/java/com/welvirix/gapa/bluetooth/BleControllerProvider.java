/*
 * Lets implementers hand out a BleController through one accessor method.
 */
package com.welvirix.gapa.bluetooth;

public interface BleControllerProvider {
    BleController getBleController();
}
