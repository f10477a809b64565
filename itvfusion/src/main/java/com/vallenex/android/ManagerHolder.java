/*
 * Gathers one ItvSession's managers and the login data into final fields, read once at
 * construction. Fields marked @NonNull are checked with JUnit asserts right after all assignments,
 * so a session missing any of them fails at once with an AssertionFailedError naming that field.
 * @Nullable managers such as EPG, VOD and both recordings managers may be absent and are not
 * checked, so callers must test them for null before use.
 */
package com.vallenex.android;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.vallenex.android.backoffice.ItvEdgeManager;
import com.vallenex.android.backoffice.UsersDataManager;
import com.vallenex.android.backoffice.configurables.ConfigurationManager;
import com.vallenex.android.backoffice.recommendations.MXRecommendationManager;
import com.vallenex.android.backoffice.session.SessionDataManager;
import com.vallenex.android.backoffice.tv.EpgDataManager;
import com.vallenex.android.backoffice.vod.VodCategoriesManager;
import com.vallenex.android.backoffice.vod.VodStorefrontManager;
import com.vallenex.android.cachers.ImageCacher;
import com.vallenex.android.remotescheduler.RecordingsDataManager;
import com.vallenex.android.remotescheduler.RecordingsDataManager_v3;

import junit.framework.Assert;

public class ManagerHolder {

  @NonNull
  public final ItvSession.LoginData loginData;

  @NonNull
  public final SearchDataManager search;

  @Nullable
  public final VodCategoriesManager vodCategories;

  @Nullable
  public final VodStorefrontManager vodStorefrontManager;

  @Nullable
  public final EpgDataManager epg;

  @Nullable
  public final MXRecommendationManager recommendations;

  @Nullable
  public final RecordingsDataManager recordings;

  @Nullable
  public final RecordingsDataManager_v3 recordings_v3;

  @NonNull
  public final SessionDataManager sessionData;

  @NonNull
  public final ItvEdgeManager edge;

  @NonNull
  public final ParentalControlManager parental;

  @NonNull
  public final ImageCacher imageCacher;

  @NonNull
  public final PRMManager prmManager;

  @NonNull
  public final UsersDataManager users;

  @NonNull
  public final ConfigurationManager configManager;

  /**
   * Each field keeps the reference the session returned at this moment; replacing a manager in the
   * session later does not update this holder.
   */
  public ManagerHolder(ItvSession session, @NonNull ItvSession.LoginData loginData) {
    this.loginData = loginData;
    this.vodCategories = session.getVodCategoriesManager();
    this.epg = session.getEpg();
    this.recommendations = session.getMxRecommendations();
    this.recordings = session.getRecordings();
    this.recordings_v3 = session.getRecordings_v3();
    this.search = session.getSearchManager();
    this.sessionData = session.getSessionData();
    this.edge = session.getEdgeManager();
    this.parental = session.getParental();
    this.vodStorefrontManager = session.getVodStorefrontManager();
    this.imageCacher = session.getImageManager();
    this.prmManager = session.getPRM();
    this.users = session.getUsers();
    this.configManager = session.getConfigurationsManager();

    // Checks run in this order, so the message names the first missing manager, search first;
    // loginData is checked too because @NonNull is not enforced at runtime.
    Assert.assertNotNull("search is null", search);
    Assert.assertNotNull("loginData is null", loginData);
    Assert.assertNotNull("sessionData is null", sessionData);
    Assert.assertNotNull("edge is null", edge);
    Assert.assertNotNull("parental is null", parental);
    Assert.assertNotNull("imageCacher is null", imageCacher);
    Assert.assertNotNull("prmManager is null", prmManager);
    Assert.assertNotNull("users is null", users);
    Assert.assertNotNull("configManager is null", configManager);
  }
}
