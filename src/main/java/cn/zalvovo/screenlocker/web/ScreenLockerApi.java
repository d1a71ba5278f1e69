package cn.zalvovo.screenlocker.web;

import android.content.Context;
import android.os.AsyncTask;

import cn.zalvovo.screenlocker.R;
import cn.zalvovo.screenlocker.bean.ImageData;
import cn.zalvovo.screenlocker.bean.NewsContent;
import cn.zalvovo.screenlocker.bean.NewsTitle;
import cn.zalvovo.screenlocker.entity.VersionInfo;

import org.aurora.library.json.JsonColunm;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Calls of the app's server, whose address is the server_url string. Each is an HTTP GET off the
 * main thread whose JSON answer is read into the beans by their JsonColunm names.
 */
public class ScreenLockerApi {

	/** The news titles from offset on. */
	public static void getNewsTitle(Context context, ObtainListener<List<NewsTitle>> listener,
			int offset) {
		new Request<List<NewsTitle>>(context, "news/titles?offset=" + offset, listener) {
			@Override
			List<NewsTitle> parse(String body) throws Exception {
				return readList(new JSONArray(body), NewsTitle.class);
			}
		}.execute();
	}

	/** The content (detail page) of one news item. */
	public static void getNewsContent(Context context, ObtainListener<NewsContent> listener, int id) {
		new Request<NewsContent>(context, "news/content?id=" + id, listener) {
			@Override
			NewsContent parse(String body) throws Exception {
				return read(new JSONObject(body), NewsContent.class);
			}
		}.execute();
	}

	/** The list of wallpapers on the wallpaper host. */
	public static void getImageData(Context context, ObtainListener<List<ImageData>> listener) {
		new Request<List<ImageData>>(context, "images", listener) {
			@Override
			List<ImageData> parse(String body) throws Exception {
				return readList(new JSONArray(body), ImageData.class);
			}
		}.execute();
	}

	/** The newest version of the app. */
	public static void versionUpdate(Context context, ObtainListener<VersionInfo> listener) {
		new Request<VersionInfo>(context, "version", listener) {
			@Override
			VersionInfo parse(String body) throws Exception {
				return read(new JSONObject(body), VersionInfo.class);
			}
		}.execute();
	}

	private static <T> List<T> readList(JSONArray array, Class<T> type) throws Exception {
		List<T> list = new ArrayList<T>();
		for (int i = 0; i < array.length(); i++) {
			list.add(read(array.getJSONObject(i), type));
		}
		return list;
	}

	/** Fills each JsonColunm field from the key it names; a missing key leaves the field null. */
	private static <T> T read(JSONObject json, Class<T> type) throws Exception {
		T bean = type.newInstance();
		for (Field field : type.getFields()) {
			JsonColunm column = field.getAnnotation(JsonColunm.class);
			if (column != null && !json.isNull(column.name())) {
				field.set(bean, field.getType() == Integer.class ? json.getInt(column.name())
						: json.getString(column.name()));
			}
		}
		return bean;
	}

	/**
	 * One GET: the listener hears onSucceed then onFinished on the main thread, or onError when
	 * the request or the reading of its answer fails.
	 */
	private abstract static class Request<T> extends AsyncTask<Void, Void, T> {
		private final Context mContext;
		private final String mUrl;
		private final ObtainListener<T> mListener;
		private ResultCode mCode = ResultCode.SUCCESS;

		Request(Context context, String path, ObtainListener<T> listener) {
			mContext = context;
			mUrl = context.getString(R.string.server_url) + path;
			mListener = listener;
		}

		abstract T parse(String body) throws Exception;

		@Override
		protected T doInBackground(Void... params) {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
				conn.setConnectTimeout(5000);
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					mCode = ResultCode.NETWORK_ERROR;
					return null;
				}
				InputStream inputStream = conn.getInputStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = inputStream.read(buffer)) != -1;) {
					body.write(buffer, 0, n);
				}
				inputStream.close();
				return parse(body.toString("UTF-8"));
			} catch (IOException e) {
				mCode = ResultCode.NETWORK_ERROR;
			} catch (Exception e) {
				mCode = ResultCode.DATA_ERROR;
			}
			return null;
		}

		@Override
		protected void onPostExecute(T result) {
			if (mCode == ResultCode.SUCCESS) {
				mListener.onSucceed(mContext, result);
				mListener.onFinished(mContext, mCode);
			} else {
				mListener.onError(mContext, mCode);
			}
		}
	}
}
