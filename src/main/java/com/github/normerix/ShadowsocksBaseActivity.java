/*
 * Empty AppCompat activity base for Shadowsocks screens to extend.
 */
package com.github.normerix;

import androidx.appcompat.app.AppCompatActivity;

public abstract class ShadowsocksBaseActivity extends AppCompatActivity {
}
