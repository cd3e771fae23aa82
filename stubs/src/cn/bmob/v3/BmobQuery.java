/*
 * Stand-in for the Bmob cloud SDK's BmobQuery, which no registry serves, and for its server.
 * findObjects reads the whole table named after the listener's bean class from
 * <folder>/<Table>.json, a JSON array of rows, where the system property "bmob.data.dir" names the
 * folder. The rows are read and mapped to beans with Gson off the main thread; the listener is
 * called on the main thread, with done(null, e) when the table is missing or unreadable.
 */
package cn.bmob.v3;

import android.os.AsyncTask;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.Reader;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public class BmobQuery<T> {
    public void findObjects(final FindListener<T> listener) {
        // The bean class is the type argument of the listener's anonymous subclass.
        final Type bean = ((ParameterizedType) listener.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        // Rows come from a local JSON file named after the bean's simple class name, not from the
        // Bmob server that the SDK queries over the network.
        final File table = new File(System.getProperty("bmob.data.dir", "."), ((Class<?>) bean).getSimpleName() + ".json");
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                try (Reader reader = Files.newBufferedReader(table.toPath(), StandardCharsets.UTF_8)) {
                    // Every row in the file is returned, unlike the SDK's query, which applies its
                    // where, order and limit settings.
                    List<T> rows = new Gson().fromJson(reader, TypeToken.getParameterized(List.class, bean).getType());
                    if (rows == null) {
                        throw new IllegalStateException("empty table");
                    }
                    return rows;
                } catch (Exception e) {
                    return new BmobException("cannot read table " + table, e);
                }
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void onPostExecute(Object result) {
                if (result instanceof BmobException) {
                    listener.done(null, (BmobException) result);
                } else {
                    listener.done((List<T>) result, null);
                }
            }
        }.execute();
    }
}
