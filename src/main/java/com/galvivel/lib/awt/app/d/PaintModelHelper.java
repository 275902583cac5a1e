/*
 * Converts a PaintModel to and from a JSON string stored under its id in an ICollectionStorage
 * through StorageHelper. Every value is written as a string: id, scaleFactor, cdate and mdate,
 * plus lineStrokeList, where each stroke has width, color and a ptList of x/y objects. Parse
 * errors are swallowed: load returns null, and toPaintModel returns whatever it had read before
 * the failure.
 */
package com.galvivel.lib.awt.app.d;

import com.galvivel.lib.awt.MPoint;
import com.galvivel.lib.awt.app.u.CalendarUtils;
import com.galvivel.lib.storage.ICollectionStorage;
import com.galvivel.lib.storage.StorageHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaintModelHelper {

	private ICollectionStorage mDrawingCollection;
	private StorageHelper sf;

	public PaintModelHelper(final StorageHelper sf,
			final ICollectionStorage drawingCollection) {
		this.sf = sf;
		this.mDrawingCollection = drawingCollection;
	}

	/**
	 * Takes the item at index 0, reads its id, then fetches that id again; any parse failure gives
	 * null.
	 */
	public final PaintModel load() {
		PaintModel rtn = null;
		if (sf.getCount(mDrawingCollection) > 0) {
			final String jsonAsString = sf.getItemAt(mDrawingCollection, 0);
			try {
				final JSONObject jsonObj = new JSONObject(jsonAsString);
				final String id = jsonObj.getString("id");
				rtn = load(id);
			} catch (Exception ex) {
			}
		}
		return rtn;
	}

	/**
	 * Null when nothing is stored under this id.
	 */
	public final PaintModel load(final String id) {
		final String jsonAsString = sf.getItem(mDrawingCollection, id);
		return (jsonAsString == null) ? null : toPaintModel(jsonAsString, id);
	}
	public static PaintModel toPaintModel(final String jsonAsString){
		return toPaintModel(jsonAsString,null);
	}
	/**
	 * A null id borrows the id that a freshly built PaintModel reports.
	 */
	static PaintModel toPaintModel(final String jsonAsString, final String id) {
		final String id2;
		if (id == null) {
			id2 = (new PaintModel()).getId();
		} else {
			id2 = id;
		}
		final PaintModel rtn = new PaintModel();
		rtn.setId(id2);
		if (jsonAsString != null) {
			try {
				// Fields are read in order and the first missing key throws, so a missing mdate
				// leaves scaleFactor and cdate set but no strokes, while a failure inside the
				// third stroke keeps the first two.
				final JSONObject jsonObj = new JSONObject(jsonAsString);
				final String scaleFactor = jsonObj
						.getString("scaleFactor");
				if (scaleFactor != null) {
					rtn.setScaleFactor(Float.valueOf(scaleFactor));
				}
				final String cdate = jsonObj
						.getString("cdate");
				rtn.setCdate(CalendarUtils.toCalendar(cdate));
				final String mdate = jsonObj
						.getString("mdate");
				rtn.setMdate(CalendarUtils.toCalendar(mdate));
				final JSONArray jsonArrayLineStrokeList = (JSONArray) jsonObj
						.get("lineStrokeList");
				final int len = jsonArrayLineStrokeList.length();
				for (int i = 0; i < len; i++) {
					JSONObject jsonObjLineStroke = (JSONObject) jsonArrayLineStrokeList
							.get(i);
					final String width = jsonObjLineStroke
							.getString("width");
					final String color = jsonObjLineStroke
							.getString("color");
					// Colour was written as a signed decimal int, so an opaque black stored as
					// -16777216 parses back unchanged.
					final LineStroke lineStroke = new LineStroke(
							Integer.valueOf(color), Float.valueOf(width));
					final JSONArray jsonArrayPtList = (JSONArray) jsonObjLineStroke
							.get("ptList");
					final int len2 = jsonArrayPtList.length();
					for (int j = 0; j < len2; j++) {
						final JSONObject jsonObjectPt = (JSONObject) jsonArrayPtList
								.get(j);
						final String x = jsonObjectPt
								.getString(JSON_PT_X);
						final String y = jsonObjectPt
								.getString(JSON_PT_Y);
						// addPoint drops consecutive duplicate points, so a stroke stored with a
						// repeated point loads with fewer points.
						lineStroke.addPoint(Float.valueOf(x).floatValue(),
								Float.valueOf(y).floatValue());
					}
					rtn.add(lineStroke);
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return rtn;
	}

	/**
	 * Keys for reading points; save writes the same literals "x" and "y".
	 */
	private static final String JSON_PT_X = "x";
	private static final String JSON_PT_Y = "y";

	/**
	 * Arrays are attached to their parents before they are filled, which works because org.json
	 * keeps the reference. On an exception, the JSON built so far is still stored.
	 */
	public final void save(final PaintModel paintModel) {
		final JSONObject jsonObj = new JSONObject();
		final JSONArray jsonArraylineStrokeList = new JSONArray();

			try {
				jsonObj.put("id", paintModel.getId());
				jsonObj.put("scaleFactor", "" + paintModel.getScaleFactor());
				jsonObj.put("cdate", ""
						+ paintModel.getCdate().getTimeInMillis());
				jsonObj.put("mdate", ""
						+ paintModel.getMdate(true).getTimeInMillis());
				jsonObj.put("lineStrokeList", jsonArraylineStrokeList);
				for (ILineStroke lineStroke : paintModel.getLineStrokeList()) {
					final JSONObject jsonObjLineStroke = new JSONObject();
					jsonArraylineStrokeList.put(jsonObjLineStroke);
					jsonObjLineStroke
							.put("width", "" + lineStroke.getWidth());
					jsonObjLineStroke
							.put("color", "" + lineStroke.getColor());

					final JSONArray jsonArrayPtList = new JSONArray();
					jsonObjLineStroke.put("ptList", jsonArrayPtList);
					for (MPoint pt : lineStroke.getPointList()) {
						final JSONObject itemPt = new JSONObject();
						jsonArrayPtList.put(itemPt);
						itemPt.put("x", "" + pt.x);
						itemPt.put("y", "" + pt.y);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		sf.setItem(mDrawingCollection, paintModel.getId(), jsonObj.toString());
	}
}
