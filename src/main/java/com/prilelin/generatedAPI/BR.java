/*
 * Holds one int constant per bindable property name, numbered from 0 with no gaps in
 * case-sensitive character-code order of the names, so each name maps to a distinct id that is
 * used when reporting which property changed.
 */
package com.prilelin.generatedAPI;

public class BR {
    /**
     * Id 0 comes before every named property, which start at 1; under Android data binding
     * conventions this id stands for every property changing at once.
     */
    public static final int _all = 0;

    public static final int age = 1;

    public static final int appointment = 2;

    public static final int appointmentDate = 3;

    public static final int appointments = 4;

    public static final int apptTimeTableItem = 5;

    public static final int auto = 6;

    public static final int availableDate = 7;

    public static final int banner = 8;

    public static final int banners = 9;

    public static final int call = 10;

    public static final int checkedText = 11;

    public static final int classMinutes = 12;

    public static final int comment = 13;

    public static final int content = 14;

    public static final int country = 15;

    public static final int course = 16;

    public static final int data = 17;

    public static final int dataList = 18;

    public static final int date = 19;

    public static final int divide = 20;

    public static final int footer = 21;

    /**
     * The ids mean nothing beyond identity: from is 22 and to is 78 only because of where the
     * names sort, so no logic should depend on their relative order.
     */
    public static final int from = 22;

    public static final int header = 23;

    public static final int id = 24;

    public static final int inBlackList = 25;

    /**
     * inBlackList and inBlacklist differ only in case and get separate ids 25 and 26, because
     * uppercase L has a lower character code than lowercase l; notifying a change to one of them
     * does not refresh bindings to the other.
     */
    public static final int inBlacklist = 26;

    public static final int isNew = 27;

    public static final int isSelect = 28;

    public static final int isTeacher = 29;

    public static final int itemVoiceRecord = 30;

    public static final int joined = 31;

    public static final int language = 32;

    public static final int latitude = 33;

    public static final int leftText = 34;

    public static final int length = 35;

    public static final int listData = 36;

    public static final int longitude = 37;

    public static final int modelList = 38;

    public static final int name = 39;

    public static final int numberCard = 40;

    public static final int path = 41;

    public static final int photoCount = 42;

    public static final int playedTimes = 43;

    public static final int portrait = 44;

    public static final int presenter = 45;

    public static final int promotion = 46;

    public static final int promotions = 47;

    public static final int pullPercent = 48;

    public static final int ratingClick = 49;

    public static final int ratingTextShow = 50;

    public static final int recordAt = 51;

    public static final int refreshEnding = 52;

    public static final int review = 53;

    public static final int reviewer = 54;

    public static final int rightText = 55;

    public static final int score = 56;

    public static final int setting = 57;

    public static final int showBlankPlaceholder = 58;

    public static final int showInReview = 59;

    public static final int sound = 60;

    public static final int soundLength = 61;

    public static final int status = 62;

    public static final int student = 63;

    public static final int studentUser = 64;

    public static final int summary = 65;

    public static final int teacher = 66;

    public static final int teacherUser = 67;

    public static final int teacherUserId = 68;

    public static final int text = 69;

    public static final int time = 70;

    public static final int timeIndex = 71;

    public static final int timeString = 72;

    public static final int timeTable = 73;

    public static final int timeTableGroup = 74;

    public static final int timeTableItem = 75;

    public static final int timeTableItems = 76;

    public static final int title = 77;

    public static final int to = 78;

    public static final int user = 79;

    public static final int userId = 80;

    public static final int version = 81;

    public static final int visibleStatus = 82;

    public static final int voiceRecord = 83;

    public static final int weekDay = 84;

    /**
     * yunxinAccid sorts last at 85, giving 86 ids from 0 to 85; adding a property whose name sorts
     * earlier would shift every later value up by one, so a number saved before that change would
     * then point to a different name.
     */
    public static final int yunxinAccid = 85;
}
