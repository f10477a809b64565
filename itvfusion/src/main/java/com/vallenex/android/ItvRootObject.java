/*
 * A root category object that carries item and list bulks plus an optional search parameter read
 * from JSON, and can be written to and rebuilt from a Parcel. Calling getSearch(query) wraps the
 * root in a SearchRoot, whose pager factory is a SearchPageFactory. That factory fetches result
 * pages by the root's type: from the edge manager for VOD and live TV, from the EPG for channels,
 * and from the search manager for recordings. Live TV pages then lose items the parental manager
 * marks adult, and each remaining program is linked to its channel when an EPG exists.
 */
package com.vallenex.android;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.vallenex.android.backoffice.tv.EpgDataManager;
import com.vallenex.android.constants.ItvObjectType;
import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.interfaces.RootAccessInfo;
import com.vallenex.android.interfaces.TvProgram;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class ItvRootObject extends ItvCategoryObject implements RootAccessInfo, Parcelable {
   private static final String TAG = ItvRootObject.class.getSimpleName();
   private static final String JSON_SEARCH = "search";

   /**
    * Default Parcelable.Creator object.
    */
   public static final Creator<ItvRootObject> CREATOR = new Creator<ItvRootObject>() {
      @Override
      public ItvRootObject createFromParcel(Parcel in) {
         return new ItvRootObject(in);
      }

      @Override
      public ItvRootObject[] newArray(int size) {
         return new ItvRootObject[size];
      }
   };

   /**
    * Listing bulk to be used when getting the object's children.
    */
   private final String itemBulk;

   /**
    * Listing bulk to be used when getting the listing of the object's children.
    */
   private final String listBulk;

   /**
    * getType is overridden to return this field, which comes from the parent's type, the
    * constructor argument, or the Parcel.
    */
   private ItvObjectType type;
   /**
    * Search query parameter.
    */
   private String search;

   /**
    * Tells if the object is searchable.
    */
   private final boolean searchable;

   public ItvRootObject() {
      super();
      type = super.getType();
      itemBulk = "";
      listBulk = "";
      search = "";
      searchable = false;
   }


   public ItvRootObject(ItvObjectType type) {
      super(type);
      this.type = type;
      itemBulk = "";
      listBulk = "";
      search = "";
      searchable = false;
   }


   /**
    * Constructs the object by parsing the provided JSON object.
    *
    * @param parser The ItvJSONParser is used for processing the JSON object.
    * @param json The JSON configuration representing the object's contents.
    */
   public ItvRootObject(ItvJSONParser<?> parser, JSONObject json) {
      super(parser, json);
      type = super.getType();
      itemBulk = parser.getString(json, "itemBulk");
      listBulk = parser.getString(json, "listBulk");
      // Searchable depends only on the "search" key being present, not on its value, so an empty
      // search string still marks the object searchable.
      searchable = json.has(JSON_SEARCH);
      search = parser.getString(json, JSON_SEARCH);
   }

   /**
    * Internal constructor used when objects of this type are serialized.
    *
    * @param in The source parcel from which the fields of the object are initialized.
    */
   protected ItvRootObject(Parcel in) {
      super(in);
      // The type travels as its ordinal, and the read order here (type, itemBulk, listBulk,
      // search, flag) must match writeToParcel exactly or every later field is misread.
      type = ItvObjectType.values()[in.readInt()];
      itemBulk = in.readString();
      listBulk = in.readString();
      search = in.readString();
      searchable = in.readByte() != 0;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      // Parent fields go first because the Parcel constructor calls super(in) before reading this
      // class's fields.
      super.writeToParcel(dest, flags);
      dest.writeInt(type.ordinal());
      dest.writeString(itemBulk);
      dest.writeString(listBulk);
      dest.writeString(search);
      // Stored as one byte, 1 or 0; the reader treats any nonzero byte as true.
      dest.writeByte((byte) (searchable ? 1 : 0));
   }

   @Override
   public String getItemBulk() {
      return itemBulk;
   }

   @Override
   public String getListBulk() {
      return listBulk;
   }

   @Override
   public String getSearch() {
      return search;
   }

   /**
    * Changes only this stored parameter; a SearchRoot already made by getSearch(query) keeps its
    * own query.
    */
   public void setSearch(String search) {
      this.search = search;
   }

   /**
    * Creates a new instance for searching objects of this type.
    *
    * @param query The search query.
    * @return The ItvParentObject instance to be used for performing the search.
    */
   protected ItvParentObject getSearch(String query) {
      // SearchRoot looks up its title in its constructor, so this throws IllegalArgumentException
      // for any type other than VOD, LIVE_TV, LIVE_CHANNEL or DVR.
      return new SearchRoot(this, query);
   }

   @Override
   public boolean isSearchable() {
      return searchable;
   }

   @Override
   public ItvObjectType getType() {
      return type;
   }

   @Override
   public String toString() {
      return "ItvRootObject [itemBulk=" + itemBulk + ", listBulk=" + listBulk + ", search=" + search + ", searchable=" + searchable + "]";
   }

   @Override
   public int describeContents() {
      return 0;
   }

   /**
    * Factory for search pages.
    */
   public static class SearchPageFactory extends PagerPromise.CategoryPageFactory {
      private final String query;
      /**
       * Set when page 0 is fetched and reused for later pages, so every page of one search sends
       * the same timestamp to the edge manager; asking for page 2 before page 0 sends 0.
       */
      private long searchTime;

      public SearchPageFactory(ItvSession session, ItvParentObject parentObject, String query) {
         super(session, parentObject);
         this.query = query;
      }

      public String getQuery() {
         return query;
      }

      @Override
      public List<CommonInfo> getPage(int page, int size, List<CommonInfo> filter) throws Exception {
         final String query = getQuery();
         // TextUtils.isEmpty rejects both null and "".
         if (TextUtils.isEmpty(query)) {
            throw new AssertionError("Empty search query");
         }
         if (page == 0) {
            searchTime = System.currentTimeMillis();
         }
         // VOD and live TV branches also cast parentObject to SearchRoot to reach the root, so
         // those searches only work through a SearchRoot parent.
         final ItvParentObject parent = (ItvParentObject)parentObject;
         switch (parent.getType()) {
            case VOD:
            case LIVE_TV:
               return filter(new ItvList<CommonInfo>().parseFromJSONArray(
                       session.getEdgeManager().getNextSearchPage(query, getFilterRestricted(), ((SearchRoot)parentObject).root, page, size, searchTime)
               ));
            case LIVE_CHANNEL:
               // Channel and recording searches return their whole result on page 0; any later
               // page is empty, which ends paging.
               return page > 0 ? Collections.<CommonInfo>emptyList() : session.getEpg().searchChannels(query, getFilterRestricted());
            case DVR:
               return page > 0 ? Collections.<CommonInfo>emptyList() : session.getSearchManager().getRecordingsPage(query);
         }
         // Reached for every other type, since the switch has no default.
         throw new AssertionError(String.format(Locale.ROOT, "Search for %s is not implemented", parent.getType()));
      }

      private List<CommonInfo> filter(ItvList<CommonInfo> page) {
         // Only LIVE_TV pages are filtered; VOD pages are returned unchanged.
         switch (((ItvParentObject)parentObject).getType()) {
            case LIVE_TV:
               // Parental rules come from the singleton session, while the EPG comes from the
               // session this factory was built with.
               final ParentalControlManager pcm = ItvSession.getInstance().getParental();
               final EpgDataManager epg = session.getEpg();
               final Iterator<CommonInfo> iterator = page.iterator();
               // Removal goes through the iterator so the page is edited in place while it is
               // walked.
               while (iterator.hasNext()) {
                  final CommonInfo item = iterator.next();
                  if (pcm.isAdult(item)) {
                     //remove adult programs from results
                     iterator.remove();
                     continue;
                  }
                  // Without an EPG, programs are kept but not linked to a channel.
                  if (epg != null && item instanceof TvProgram) {
                     epg.setChannelForProgram((TvProgram) item);
                  }
               }
               break;
         }
         return page;
      }
   }

   /**
    * ItvPresetObject used to hold search object's title/query.
    */
   private static class SearchRoot extends ItvPresetObject {
      private final String query;
      final ItvRootObject root;

      private SearchRoot(ItvRootObject root, String query) {
         // The title resource follows the root's type, for example a DVR root gets
         // R.string.personal_recordings.
         super(root.getUri(), getTitleRes(root));
         this.root = root;
         this.query = query;
      }

      @StringRes
      private static int getTitleRes(ItvRootObject root) {
         switch (root.getType()) {
            case VOD:
               return R.string.on_demand;
            case LIVE_TV:
               return R.string.live_tv;
            case LIVE_CHANNEL:
               return R.string.search_channels_title;
            case DVR:
               return R.string.personal_recordings;
            default:
               throw new IllegalArgumentException("Unknow root object: " + root.getType());
         }
      }

      @Override
      protected PagerPromise.PageFactory<List<CommonInfo>> makePagerFactory() {
         // Each call builds a new factory with a fresh searchTime, set again when that factory
         // fetches page 0.
         return new SearchPageFactory(ItvSession.getInstance(), this, query);
      }

      @Override
      public ItvObjectType getType() {
         // Reports the wrapped root's type so getPage and filter pick the branch for the root
         // being searched.
         return root.getType();
      }
   }
}
