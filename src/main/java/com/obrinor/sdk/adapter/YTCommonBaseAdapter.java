/*
 * Generic base for list adapters that keeps its items in a List, inflates one layout resource per
 * row and hands each row to the subclass's convert. The constructors take the items as a List or
 * an array, plus the Context, the layout, and optionally a BitmapUtils and a click listener for
 * subclasses. getView reuses the recycled view when one is given and otherwise inflates a new one,
 * then always calls convert. The mutators edit data in place; only replaceData and the
 * notifyDataSetChanged overloads trigger a redraw.
 */
package com.obrinor.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Description: 适配器基类
 * <p>
 */

public abstract class YTCommonBaseAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> data;
    /**
     * Layout inflated by getView for each new row. The (List, Context) constructor leaves it at 0,
     * so such a subclass must set it or override getView.
     */
    protected int layoutResourse;
    protected LayoutInflater inflater;
    protected BitmapUtils bitmapUtil;
    protected View.OnClickListener onClick;

    public YTCommonBaseAdapter() {
    }

    public YTCommonBaseAdapter(List<T> list, Context context) {
        this.context = context;
        setData(list);
        this.inflater = LayoutInflater.from(context);
    }

    public YTCommonBaseAdapter(List<T> list, Context context, int layoutResourse) {
        setData(list);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutResourse = layoutResourse;
    }

    public YTCommonBaseAdapter(List<T> list, Context context, int layoutResourse, BitmapUtils bitmapUtil) {
        setData(list);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutResourse = layoutResourse;
        this.bitmapUtil = bitmapUtil;
    }

    public YTCommonBaseAdapter(List<T> list, Context context, int layoutResourse, BitmapUtils bitmapUtil, View.OnClickListener onClick) {
        setData(list);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutResourse = layoutResourse;
        this.bitmapUtil = bitmapUtil;
        this.onClick = onClick;
    }

    public YTCommonBaseAdapter(T[] objects, Context context, int layoutResourse, BitmapUtils bitmapUtil) {
        setData(objects);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutResourse = layoutResourse;
        this.bitmapUtil = bitmapUtil;
    }

    public YTCommonBaseAdapter(T[] objects, Context context, int layoutResourse) {
        setData(objects);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutResourse = layoutResourse;
    }

    /**
     * Leaves data null; getCount and add create an empty list on first use.
     */
    public YTCommonBaseAdapter(Context context, int layoutResource) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutResourse = layoutResource;
    }

    /**
     * A null list becomes an empty ArrayList, so getCount and getItem never see null here.
     */
    public void setData(List<T> list) {
        data = list != null ? list : new ArrayList<T>();
    }

    public void setData(T[] objects) {
        if (null == objects) {
            data = new ArrayList<T>();
        } else {
            // Arrays.asList returns a fixed-size list backed by the array. Later add calls, a
            // clear of a non-empty list or replaceData on it throw UnsupportedOperationException.
            data = Arrays.asList(objects);
        }
    }

    public void replaceData(T obj, int position) {
        // Positions at or past size are ignored. A negative position still reaches remove and
        // throws.
        if (null == data || data.size() <= position) {
            return;
        }
        // Removing and then adding at the same index keeps the order. For example, with size 3 and
        // position 1, the old item at index 1 goes and obj takes index 1.
        data.remove(position);
        data.add(position, obj);
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged(List<T> list) {
        // A null argument is ignored, keeping the current data and skipping the redraw, unlike
        // setData, which swaps null for an empty list.
        if (list != null) {
            data = list;
            notifyDataSetChanged();
        }
    }

    public void notifyDataSetChanged(T[] objects) {
        if (objects != null) {
            data = Arrays.asList(objects);
            notifyDataSetChanged();
        }
    }

    public void setContext(Context context) {
        if (context != null) {
            this.context = context;
        }
    }

    /**
     * clear and both add methods change data without notifying, so callers call
     * notifyDataSetChanged afterward to redraw.
     */
    public void clear() {
        if (null == data) {
            return;
        }
        data.clear();
    }

    public void add(T object) {
        if (object == null) {
            return;
        }
        if (null == data) {
            data = new ArrayList<T>();
        }
        data.add(object);
    }

    public void add(List<T> objects) {
        if (objects == null || objects.isEmpty()) {
            return;
        }
        if (null == data) {
            data = new ArrayList<T>();
        }
        data.addAll(objects);
    }

    @Override
    public int getCount() {
        if (null == data) {
            data = new ArrayList<T>();
        }
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        View view = convertView;
        if (view == null) {
            // Inflating with the parent and false applies the parent's layout params without
            // attaching the view, since the list attaches it itself.
            view = inflater.inflate(layoutResourse, viewGroup, false);
        }
        convert(position, view, viewGroup);
        return view;
    }

    protected abstract void convert(int position, View view, ViewGroup viewGroup);
}
