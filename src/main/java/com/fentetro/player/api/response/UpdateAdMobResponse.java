package com.fentetro.player.api.response;

/** The ad API's answer to updateAdMob; the app reads nothing from it. */
public class UpdateAdMobResponse {
}
