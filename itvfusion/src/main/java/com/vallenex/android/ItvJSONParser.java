/*
 * Builds model objects from JSON by reflection: each parser is bound to one class and calls that
 * class's public constructor taking (ItvJSONParser, JSONObject), passing itself so the model can
 * read its fields with the path helpers. The helpers take a varargs key path, step through nested
 * objects for every key but the last, and return a fallback (empty string, null, -1, false, 0.0 or
 * an empty container) instead of throwing when a step is absent. The static parse methods take a
 * parser from a shared per-class pool, use it and put it back; parse(JSONObject) picks the class
 * from the contentType field.
 */
package com.vallenex.android;

import com.vallenex.android.constants.ItvObjectType;
import com.vallenex.android.interfaces.JSONParser;
import com.vallenex.android.utils.ItvLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the given {@link JSONObject} to its corresponding {@link ItvObject} instance
 */
@SuppressWarnings("unchecked")
public class ItvJSONParser<T> implements JSONParser {
	private static final String TAG = "ItvJSONParser";
	/**
	 * The model class this parser builds, and the pool key it is returned under.
	 */
	private final Class<?> _class;
	/**
	 * getConstructor finds only public constructors, so a class without a public (ItvJSONParser,
	 * JSONObject) constructor fails here with NoSuchMethodException.
	 */
	private Constructor<?> constructor;
	/**
	 * One pool shared by all threads and classes; take and recycle are synchronized on it.
	 */
	private static final ParserBin bin = new ParserBin();
	
	private ItvJSONParser(Class<T> _class) throws NoSuchMethodException {
		super();
		this._class = _class;
		this.constructor = _class.getConstructor(ItvJSONParser.class, JSONObject.class);
	}
	
	public ItvObject toItvObject(JSONObject json) throws InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException
	{
		// Throws ClassCastException when the bound class is not an ItvObject.
		return (ItvObject)toModel(json);
	}
	
	public T toModel(JSONObject json) throws InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException{
		// Any exception thrown inside the model constructor arrives wrapped in
		// InvocationTargetException.
		return (T)constructor.newInstance(this, json);
	}

	/**
	 * For the keys "a", "b", "c" this reads from.a.b.c and returns an empty string if a or b is
	 * absent or not an object, or if c is absent. At least one key is required, because an empty
	 * path indexes key[-1].
	 */
	public String getString(JSONObject from, String ... key)
	{
		JSONObject temp = from ;
		try {
			for (int i = 0; i < key.length - 1; i++) {
				if (temp != null && temp.has(key[i])){
					temp = temp.optJSONObject(key[i]) ;
				}
				else{
					return "";
				}		
			}

			if (temp != null && temp.has(key[key.length - 1])) {
				return temp.getString(key[key.length - 1]);
			}
		}catch (JSONException e) {
			ItvLog.w(TAG, "getString()", e);			
		}
		return "";
	}

	/**
	 * Same walk as getString, but it returns null instead of an empty string, so callers can tell
	 * a missing value from an empty one.
	 */
	public String optString(JSONObject from, String ... key) {
		JSONObject temp = from ;
		try {
			for (int i = 0; i < key.length - 1; i++) {
				if (temp != null && temp.has(key[i])){
					temp = temp.optJSONObject(key[i]) ;
				}
				else{
					return null;
				}		
			}

			if (temp != null && temp.has(key[key.length - 1])) {
				return temp.getString(key[key.length - 1]);
			}
		}catch (JSONException e) {
			ItvLog.d(TAG, "optString()", e);			
		}
		return null;
	}
	
	/**
	 * Steps with getJSONObject, so a non-object step throws JSONException, which is caught and
	 * gives -1; a stored -1 looks the same as a missing key.
	 */
	public int getInt(JSONObject from, String ... key)
	{
		JSONObject temp = from ;
		try {
			for (int i = 0; i < key.length - 1; i++) {
				if (temp.has(key[i])){
					temp = temp.getJSONObject(key[i]) ;
				}
				else{
					return -1;
				}		
			}

			if (temp.has(key[key.length - 1])) {
				return temp.getInt(key[key.length - 1]);
			}
		}catch (JSONException e) {
			ItvLog.d(TAG, "getInt()", e);			
		}
		return -1;
	}
	
	public long getLong(JSONObject from, String ... key)
	{
		JSONObject temp = from ;
		try {
			for (int i = 0; i < key.length - 1; i++) {
				if (temp.has(key[i])){
					temp = temp.getJSONObject(key[i]) ;
				}
				else{
					return -1;
				}		
			}
			
			if (temp.has(key[key.length - 1])) {
				return temp.getLong(key[key.length - 1]);
			}
		}catch (JSONException e) {
			ItvLog.d(TAG, "getLong()", e);			
		}
		return -1L;
	}
	
	public boolean getBoolean(JSONObject from, String ... key)
	{
		return getBoolean(from, false, key);
	}
	
	public boolean getBoolean(JSONObject from, boolean defaultValue, String ... key)
	{
		JSONObject temp = from ;
		try {
			for (int i = 0; i < key.length - 1; i++) {
				if (temp.has(key[i])){
					temp = temp.getJSONObject(key[i]) ;
				}
				else{
					return defaultValue;
				}		
			}

			if (temp.has(key[key.length - 1])) {
				return temp.getBoolean(key[key.length - 1]);
			}
		}catch (JSONException e) {
			ItvLog.d(TAG, "getBoolean()", e);			
		}
		return defaultValue;
	}
	
	/**
	 * Returns a boxed Double; 0.0 is both the missing-key fallback and the result when parsing
	 * fails.
	 */
	public Double getDouble(JSONObject from, String ... key)
	{
		JSONObject temp = from ;
		try {
			for (int i = 0; i < key.length - 1; i++) {
				if (temp.has(key[i])){
					temp = temp.getJSONObject(key[i]) ;
				}
				else{
					return 0.0d;
				}		
			}

			if (temp.has(key[key.length - 1])) {
				return temp.getDouble(key[key.length - 1]);
			}
		}catch (JSONException e) {
			ItvLog.d(TAG, "getDouble()", e);			
		}
		return 0.0d;
	}
	
	public void putString(JSONObject into, String key, String val){
		try {
			// putOpt does nothing when the key or the value is null, so a null value leaves any
			// existing entry unchanged.
			into.putOpt(key, val);
		} catch (JSONException e) {
			ItvLog.e(TAG, "putString()", e);
		}
	}
	
	/**
	 * A missing step or a last value that is not an array gives an empty ItvArray; a JSONException
	 * falls back to an ItvArray built from the last value's string form.
	 */
	public ItvArray getItvArray(JSONObject from, String ... key)	
	{
		String 		name 	= "";
		JSONObject 	temp 	= from ;
		try 
		{
			for (int i = 0; i < key.length - 1; i++) {
				name 	= key[i]	;
				temp  	= temp.optJSONObject(key[i])  ;
				if (temp == null) {
					return new ItvArray();
				}
			}	

			name = key[key.length - 1];
			if (temp.optJSONArray(name) != null) {
				return new ItvArray(temp.getJSONArray(name)) ;
			}					
		}
		catch (JSONException e) 
		{
			ItvLog.d(TAG, "getItvArray", e);			
			return new ItvArray(temp.optString(name)) ;
		}
		return new ItvArray() ;
	}
	
	public JSONArray getJSONArray(JSONObject from, String ... key)
	{
		String 		name 	= "";
		JSONObject 	temp 	= from ;
		try 
		{
			JSONArray tempArray;
			for (int i = 0; i < key.length - 1; i++) {
				name 	= key[i]	;
				JSONObject child = temp.optJSONObject(key[i])  ;
				// Example: in {"a":[{"b":[1,2]}]} the path "a","b" steps into the first element of
				// a and returns [1,2].
				if(child == null){
					// the step may be an array; descend into its first element
					tempArray = temp.optJSONArray(key[i]);
					if (tempArray != null && tempArray.length() > 0){
						child = tempArray.optJSONObject(0);
					}
				}
				temp = child;
				if (temp == null) {
					return new JSONArray();
				}
			}
						
			name = key[key.length - 1];
			tempArray = temp.optJSONArray(name);
			if(tempArray != null){
				return tempArray;
			}
			else{
				// A last value that is an object comes back wrapped as a one-element array; a
				// scalar or missing value makes getJSONObject throw, and the catch wraps the
				// optString result instead.
				return new JSONArray().put(temp.getJSONObject(name));
			}
			
		}
		catch (JSONException e) 
		{
			return new JSONArray().put(temp.optString(name)) ;
		}
	}
	
	/**
	 * Walks the path like getJSONArray, including the first-element step into arrays, but always
	 * returns an object: an empty JSONObject when any step or the last value is not an object.
	 */
	public JSONObject getJSONObject(JSONObject from, String ... key)	
	{
		JSONObject 	temp 	= from ;
		JSONArray tempArray;
		for (int i = 0; i < key.length - 1; i++) {
			JSONObject child = temp.optJSONObject(key[i])  ;
			if(child == null){
				// the step may be an array; descend into its first element
				tempArray = temp.optJSONArray(key[i]);
				if (tempArray != null && tempArray.length() > 0){
					child = tempArray.optJSONObject(0);
				}
			}
			temp = child;
			if (temp == null) {
				return new JSONObject();
			}
		}				
		
		temp = temp.optJSONObject(key[key.length - 1]);
		if (temp != null)
		{
			return temp ;
		}
		else
		{
			return new JSONObject() ;
		}
	}
	
	public boolean has(JSONObject from, String ... key)	
	{
		try 
		{
			JSONObject 	temp 	= from ;
			for (int i = 0; i < key.length - 1; i++) {
				if (temp.has(key[i])){
					temp = temp.getJSONObject(key[i]) ;
				}
				else{
					return false;
				}		
			}
			return temp.has(key[key.length - 1]);
		}
		catch (JSONException e) 
		{
			ItvLog.d(TAG, "has()", e);			
			return false ;
		}	
	}
	
	/**
	 * Puts this parser back in the pool; the caller must stop using it, because the next take for
	 * the same class can hand it out.
	 */
	void recycle(){
		bin.recycle(this);
	}
	
	public static <U> ItvJSONParser<U> getInstance(Class<U> _class) throws NoSuchMethodException{
		return bin.take(_class);
	}
	
	/**
	 * Reuses one parser for every element; a JSONException from a non-object element or a failed
	 * construction leaves the method before recycle, so that parser is not returned to the pool.
	 */
	public static <T> List<T> parseFromArray(JSONArray array, Class<T> _class) throws JSONException, InvocationTargetException, NoSuchMethodException, IllegalAccessException, InstantiationException{
		List<T> list = new ArrayList<T>();
		ItvJSONParser<T> parser = ItvJSONParser.getInstance(_class);
		for (int i = 0; i < array.length() ; i++) {
			list.add(parser.toModel(array.getJSONObject(i)));
		}
		parser.recycle();
		return list;
	}
	
	public static <U> U parse(Class<U> _class, JSONObject json) throws NoSuchMethodException, InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException{
		ItvJSONParser<U> parser = bin.take(_class);
		U result = parser.toModel(json);
		parser.recycle();
		return result;
	}
	
	public static <U> U parse(JSONObject json) throws NoSuchMethodException, InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException{
		return parse(json, true);
	}
	
	public static <U> U parse(JSONObject json, boolean browse) throws NoSuchMethodException, InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException{
		// The browse flag chooses between the type's browseClass and its default class for the
		// same contentType.
		ItvObjectType type = ItvObjectType.valueOfOpt(json.optString("contentType"));
		return parse((Class<U>) (browse ? type.browseClass: type.getDefaultClass()), json);
	}
	
	public static ItvJSONParser<?> newParser(Class<?> _class) throws NoSuchMethodException{
		// Creates a fresh parser that does not come from the pool.
		return new ItvJSONParser<>(_class);
	}
	
	/**
	 * Maps each class to its idle parsers. Two sequential parse calls for one class reuse a single
	 * instance, while concurrent ones create a second. Every parser that is recycled stays pooled,
	 * so the pool for a class grows to the peak concurrent use and never shrinks.
	 */
	private static class ParserBin extends HashMap<Class<?>, ArrayList<ItvJSONParser<?>>>{

		private synchronized <U> ItvJSONParser<U> take(final Class<U> _class) throws NoSuchMethodException {
			ArrayList<ItvJSONParser<?>> arrayList = get(_class);
			if(arrayList != null && arrayList.size() > 0){
				// Takes from the front while recycle appends at the back, so idle parsers are
				// reused in turn.
				return (ItvJSONParser<U>) arrayList.remove(0);
			}
			else{
				return new ItvJSONParser<U>(_class);
			}
		}
		
		private synchronized <U> void recycle(ItvJSONParser<U> parser){
			ArrayList<ItvJSONParser<?>> arrayList = get(parser._class);
			if(arrayList == null){
				arrayList = new ArrayList<ItvJSONParser<?>>();
				put(parser._class, arrayList);
			}
			arrayList.add(parser);
		}
	}

	
	
}
