/*
 * Stand-in for the Bmob cloud SDK's FindListener, which no registry serves: the callback of
 * BmobQuery.findObjects, called on the main thread with the rows, or with null and the error.
 */
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

import java.util.List;

public abstract class FindListener<T> {
    public abstract void done(List<T> list, BmobException e);
}
