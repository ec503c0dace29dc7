/*
 * Plain holder for one playlist: each field has only a getter and a setter, with no checks,
 * clamping or derived values. Callers set the values they receive, and unset fields keep their
 * defaults. Strings start empty rather than null, numbers start at 0 and flags at false, so a
 * reader can use any string without a null check unless a setter was given null.
 */
package com.jalrilia.api.helper.model;

/**
 * A playlist as the v3 API sends it; the Get* calls fill it field by field and leave the
 * defaults below for optional keys.
 */
public class PlaylistObject {
    private int id;
    /**
     * Each string field defaults to "" so that an unset value reads as empty text. A setter still
     * accepts null, which then reads back as null.
     */
    private String name = "";
    private String description = "";
    /**
     * videosCount is stored as given; nothing here ties it to a list of videos.
     */
    private int videosCount;
    private String imageSmall = "";
    private String imageLarge = "";
    /**
     * The percentage is stored as given, with no clamp to the range 0 to 100.
     */
    private int completionPercent;
    private String primaryColor = "";
    private String secondaryColor = "";
    private String url = "";
    private String status = "";
    private String type = "";
    /**
     * This flag and hasLiked, hasCommented and favorite are primitive booleans, so each reads
     * false until set.
     */
    private boolean unlocked;
    /**
     * Each instance gets its own empty UserObject, so getAuthor is non-null until setAuthor is
     * given null. getAuthor returns this same object, so changes made through it show up in this
     * playlist.
     */
    private UserObject author = new UserObject();
    /**
     * distance and duration are kept as given ints, with no unit conversion here.
     */
    private int distance;
    private int duration;
    private int likesCount;
    private int commentsCount;
    private boolean hasLiked;
    private boolean hasCommented;
    private boolean favorite;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getVideosCount() {
        return videosCount;
    }

    public void setVideosCount(int videosCount) {
        this.videosCount = videosCount;
    }

    public String getImageSmall() {
        return imageSmall;
    }

    public void setImageSmall(String imageSmall) {
        this.imageSmall = imageSmall;
    }

    public String getImageLarge() {
        return imageLarge;
    }

    public void setImageLarge(String imageLarge) {
        this.imageLarge = imageLarge;
    }

    public int getCompletionPercent() {
        return completionPercent;
    }

    public void setCompletionPercent(int completionPercent) {
        this.completionPercent = completionPercent;
    }

    public String getPrimaryColor() {
        return primaryColor;
    }

    public void setPrimaryColor(String primaryColor) {
        this.primaryColor = primaryColor;
    }

    public String getSecondaryColor() {
        return secondaryColor;
    }

    public void setSecondaryColor(String secondaryColor) {
        this.secondaryColor = secondaryColor;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }

    public UserObject getAuthor() {
        return author;
    }

    public void setAuthor(UserObject author) {
        this.author = author;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getLikesCount() {
        return likesCount;
    }

    public void setLikesCount(int likesCount) {
        this.likesCount = likesCount;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
    }

    /**
     * This getter and getHasCommented use a get prefix, while isUnlocked and isFavorite use is.
     * Any code that finds properties by prefix sees the two groups differently.
     */
    public boolean getHasLiked() {
        return hasLiked;
    }

    public void setHasLiked(boolean hasLiked) {
        this.hasLiked = hasLiked;
    }

    public boolean getHasCommented() {
        return hasCommented;
    }

    public void setHasCommented(boolean hasCommented) {
        this.hasCommented = hasCommented;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
}
