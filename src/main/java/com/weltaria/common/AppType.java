/*
 * The two kinds of host app: a plain app or a game.
 */
package com.weltaria.common;

public enum AppType {
    APP, GAME
}
