// Stand-in for the Realtek OTA SDK (com.realsil.sdk.dfu): transfer speed, reported with process
// state changes; nothing here reads it.
package com.realsil.sdk.dfu.model;

public class Throughput {
}
