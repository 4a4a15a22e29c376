// Stand-in for 3733's MetaData (the real SDK is not served by any registry).
// GameSDK only keeps and hands back an instance; no member of it is called.
package com.c3733.sdk.entity;

public class MetaData {
}
