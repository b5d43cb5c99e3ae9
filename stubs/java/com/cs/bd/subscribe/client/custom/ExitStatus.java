// Stand-in for the com.cs subscribe SDK's ExitStatus: how the paywall was left (the name keeps the
// SDK's spelling as the app calls it).
package com.cs.bd.subscribe.client.custom;

public enum ExitStatus {
    BACK_BUTON
}
