package com.dorririx.netcode;

/**
 * The help opened from the menus: the same text as Help, and its button only closes it.
 */
public class MenuHelp extends Help {
}
