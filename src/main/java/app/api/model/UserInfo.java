/*
 * User profile filled by Gson, with setters for local edits and conversions to the UserLite and
 * UserFriend shapes. The type string drives the verified and guest checks, and the integer showAds
 * flag drives showAds(). Keys missing from the JSON leave numbers at 0, booleans false and strings
 * null.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;
import com.pelrotro.wildtext.model.chat.UserLite;
import com.pelrotro.wildtext.model.userFriendService.BattleStatistics;
import com.pelrotro.wildtext.model.userFriendService.UserFriend;

public class UserInfo {

  @SerializedName("id")
  private int id;
  @SerializedName("name")
  private String name;
  @SerializedName("coins")
  private int coins;
  @SerializedName("points")
  private int points;
  @SerializedName("level")
  private int level;
  @SerializedName("countryCode")
  private String countryCode;
  @SerializedName("sex")
  private int sex;
  @SerializedName("type")
  private String type;
  /**
   * Integer flag rather than a boolean; showAds() treats only the value 1 as true.
   */
  @SerializedName("showAds")
  private int showAds;
  @SerializedName("profilePicUrl")
  private String profilePicUrl;
  @SerializedName("isVip")
  private boolean isVip;
  @SerializedName("battleStatistics")
  private BattleStatistics battleStatistics;


  public int getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public int getCoins() {
    return coins;
  }

  public int getPoints() {
    return points;
  }

  public int getLevel() {
    return level;
  }

  public String getCountryCode() {
    return countryCode;
  }

  public int getSex() {
    return sex;
  }

  public String getType() {
    return type;
  }

  public String getProfilePicUrl() {
    return profilePicUrl;
  }

  public BattleStatistics getBattleStatistics() {
    return battleStatistics;
  }

  public void setBattleStatistics(BattleStatistics battleStatistics) {
    this.battleStatistics = battleStatistics;
  }

  /**
   * Case-insensitive through toLowerCase, so "Verified" and "VERIFIED" both match; a null or empty
   * type yields false. Lowercasing uses the default locale.
   */
  public boolean isVerifiedUser() {
    return type != null && !type.isEmpty() && type.toLowerCase().equals("verified");
  }

  /**
   * Same matching as isVerifiedUser against "guest"; a user is neither verified nor guest when
   * type holds any other text.
   */
  public boolean isGuestUser() {
    return type != null && !type.isEmpty() && type.toLowerCase().equals("guest");
  }

  public boolean isVip() {
    return isVip;
  }

  /**
   * Copies only picture URL, id (as the uuid), name and level; coins, points, VIP state and battle
   * statistics are not carried over.
   */
  public UserLite toUserLite() {
    UserLite userLite = new UserLite();
    userLite.setImageUrl(profilePicUrl);
    userLite.setUuid(id);
    userLite.setName(name);
    userLite.setLevel(level);
    return userLite;
  }

  public boolean showAds() {
    // A value of 0, 2 or anything besides 1 disables ads.
    return showAds == 1;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setCoins(int coins) {
    this.coins = coins;
  }

  public void setPoints(int points) {
    this.points = points;
  }

  public void setLevel(int level) {
    this.level = level;
  }

  public void setCountryCode(String countryCode) {
    this.countryCode = countryCode;
  }

  public void setSex(int sex) {
    this.sex = sex;
  }

  public void setType(String type) {
    this.type = type;
  }

  public void setShowAds(int showAds) {
    this.showAds = showAds;
  }

  public void setProfilePicUrl(String profilePicUrl) {
    this.profilePicUrl = profilePicUrl;
  }

  public void setVip(boolean vip) {
    isVip = vip;
  }

  /**
   * Carries picture, level, name, id, points and the battleStatistics field, which is null when
   * the JSON had none.
   */
  public UserFriend toUserFriend() {
    UserFriend userFriend = new UserFriend();
    userFriend.setProfilePicUrl(this.profilePicUrl);
    userFriend.setLevel(this.level);
    userFriend.setName(this.name);
    userFriend.setId(this.id);
    userFriend.setPoints(this.points);
    userFriend.setBattleStatistics(battleStatistics);
    return userFriend;
  }
}
