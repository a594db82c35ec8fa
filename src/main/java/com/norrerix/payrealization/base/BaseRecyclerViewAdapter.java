/*
 * Empty abstract base that adapters extend instead of RecyclerView.Adapter directly.
 */
package com.norrerix.payrealization.base;

import android.support.v7.widget.RecyclerView;

public abstract class BaseRecyclerViewAdapter extends RecyclerView.Adapter {

}
