package com.solrano.friend.adapter;

import android.widget.BaseAdapter;

/**
 * Base of the friend screens' list adapters.
 */
public abstract class MyBaseAdapter extends BaseAdapter {
}
