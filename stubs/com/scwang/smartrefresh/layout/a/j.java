/*
 * Stand-in for SmartRefreshLayout's RefreshLayout under its obfuscated name
 * (com.scwang.smartrefresh.layout, type a.j).
 */
package com.scwang.smartrefresh.layout.a;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface j extends RefreshLayout {
}
