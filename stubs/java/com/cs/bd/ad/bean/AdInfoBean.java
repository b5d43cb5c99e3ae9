// Stand-in for the com.cs ad SDK's ad info bean. The app only holds it and hands it back to the ad
// click call, so the stand-in has no members.
package com.cs.bd.ad.bean;

public class AdInfoBean {
}
