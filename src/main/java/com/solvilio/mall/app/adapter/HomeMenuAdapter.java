package com.solvilio.mall.app.adapter;

/**
 * 首页菜单的Adapter
 */
public class HomeMenuAdapter {
}
