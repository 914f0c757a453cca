package com.facebook.ads;

/** Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): the error handed to onError; the stand-in never fails. */
public class AdError {
}
