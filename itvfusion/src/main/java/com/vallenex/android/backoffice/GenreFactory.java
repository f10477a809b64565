/*
 * Turns the genre part of a JSON item into a GenreUnit holding one display string. newUnit tries
 * four layouts in a fixed order and joins multi-genre lists with ", " through concatGenres.
 */
package com.vallenex.android.backoffice;

import com.vallenex.android.ItvArray;
import com.vallenex.android.ItvJSONParser;
import com.vallenex.android.interfaces.GenreUnit;
import com.vallenex.android.interfaces.impl.GenreImpl;
import com.vallenex.android.utils.ItvLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GenreFactory {
	
	private static final String TAG = "GenreFactory";
	private static final String SINGLE_GENRE_TAG = "genre";
	private static final String CONCAT_GENRES = "genre";
	private static final String GENRE_ARRAY_TAG = "genres";
	private static final String RECT_TASK_GENRE_LIST_TAG = "genreList";
	private static final String GENRE_NAME_TAG = "name";
	private static final String LIST_GENRES_TAG = "category";
	private static final String LIST_GENRE_ITEM_TAG = "value";
	
	
	public static GenreUnit newUnit(ItvJSONParser<?> parser, JSONObject jsonGenre){
		GenreUnit genreUnit = new GenreImpl();
		String singleGenre = "";
		List<String> allGenres = null;
		
		// Only the first key found is used, checked in this order: "genres", "genre", "category",
		// "genreList".
		if (parser.has(jsonGenre, GENRE_ARRAY_TAG)) {
			try {
				ItvArray genresArr = parser.getItvArray(jsonGenre, GENRE_ARRAY_TAG, SINGLE_GENRE_TAG);
				int size = genresArr.length();
				// An empty "genres" array leaves allGenres null, so the unit gets the empty
				// string.
				if(size != 0){
					allGenres = new ArrayList<String>(genresArr.length());
					for (int i = 0; i < size; i++) {					
						JSONObject currentGenre = genresArr.getJSONObject(i);
						allGenres.add(currentGenre.getString(GENRE_NAME_TAG));
					}				
				}
			} catch (JSONException e) {
				ItvLog.w(TAG, "unable to parse " + jsonGenre.toString() + " error " + e.toString());
			}
		}
		else if (parser.has(jsonGenre, SINGLE_GENRE_TAG)) {
			singleGenre = parser.getString(jsonGenre, SINGLE_GENRE_TAG);
		}else if(parser.has(jsonGenre, LIST_GENRES_TAG)){
			allGenres = Arrays.asList(ItvArray.toStringArray(parser.getJSONArray(jsonGenre, LIST_GENRES_TAG, LIST_GENRE_ITEM_TAG)));
		}else if (parser.has(jsonGenre, RECT_TASK_GENRE_LIST_TAG)) {
			singleGenre = jsonGenre.optString(RECT_TASK_GENRE_LIST_TAG);
		}
		
		// A list wins over singleGenre, even an empty one from "category"; with no matching key
		// the genre is the empty string.
		singleGenre = (allGenres != null)?concatGenres(allGenres):singleGenre;
		
		genreUnit.setGenre(singleGenre);
		
		return genreUnit;
	}
	
	/**
	 * Appends ", " after every name and then removes the last two characters; e.g. ["Drama",
	 * "Comedy"] becomes "Drama, Comedy". An empty list leaves the builder empty, so nothing is
	 * deleted and "" is returned.
	 */
	private static String concatGenres(List<String> allGenres) {
		String concatenatedGenres = "";
		StringBuilder sb = new StringBuilder(concatenatedGenres);
		for (String genre : allGenres) {
			sb.append(genre).append(", ");
		}
		if (sb.length() > 0) {
			sb.delete(sb.length()-2, sb.length());
		}
		
		concatenatedGenres = sb.toString();
		return concatenatedGenres;
	}
}
