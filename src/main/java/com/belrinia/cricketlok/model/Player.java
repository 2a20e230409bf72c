/*
 * Mutable data holder for one player. It keeps four ints (id, category, team id and a playing
 * flag) and eight strings for role, image, name, description, achievements, date of birth and
 * batting and bowling style. Objects are built through one of three constructors (empty, short or
 * long) and adjusted with setters. No value is checked or converted anywhere in the class, so
 * whatever a caller passes is stored and returned unchanged.
 */
package com.belrinia.cricketlok.model;

public class Player {
    private int id;
    private int playerCategory;
    private int teamId;
    private int playerIsPlaying;
    private String playerRole;
    private String playerImage;
    private String playerName;
    private String playerDescription;
    private String playerAchievement;
    private String playerDOB;
    private String playerBattingStyle;
    private String playerBowlingStyle;
    /**
     * The no-argument constructor leaves every int at 0 and every string null until a setter runs.
     */
    public Player(){}
//Short Constructor
    public Player(int id,int playerCategory,String playerImage,String playerName){
        // The short form fills only id, category, image and name, so teamId and playerIsPlaying
        // stay 0 and role, description, achievement, date of birth and both styles stay null.
        this.id=id;
        this.playerCategory = playerCategory;
        this.playerImage=playerImage;
        this.playerName=playerName;

    }
//Long Constructor
    public Player(int id, int playerCategory, int teamId, int playerIsPlaying, String playerRole, String playerImage, String playerName, String playerDescription, String playerAchievement, String playerDOB, String playerBattingStyle, String playerBowlingStyle) {
        // Eight String parameters sit next to each other, so swapping two of them compiles. For
        // example, passing the name in the image position stores it as playerImage.
        this.id=id;
        this.playerCategory = playerCategory;
        this.teamId = teamId;
        this.playerIsPlaying = playerIsPlaying;
        this.playerRole = playerRole;
        this.playerImage = playerImage;
        this.playerName = playerName;
        this.playerDescription = playerDescription;
        this.playerAchievement = playerAchievement;
        this.playerDOB = playerDOB;
        this.playerBattingStyle = playerBattingStyle;
        this.playerBowlingStyle = playerBowlingStyle;
    }


    public int getPlayerCategory() {
        return playerCategory;
    }

    public void setPlayerCategory(int playerCategory) {
        this.playerCategory = playerCategory;
    }

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPlayerImage() {
        return playerImage;
    }

    public void setPlayerImage(String playerImage) {
        this.playerImage = playerImage;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }


    /**
     * playerIsPlaying is a plain int, not a boolean; no range is enforced, so any int value set
     * here is kept and returned.
     */
    public int getPlayerIsPlaying() {
        return playerIsPlaying;
    }

    public void setPlayerIsPlaying(int playerIsPlaying) {
        this.playerIsPlaying = playerIsPlaying;
    }

    public String getPlayerRole() {
        return playerRole;
    }

    public void setPlayerRole(String playerRole) {
        this.playerRole = playerRole;
    }

    public String getPlayerDescription() {
        return playerDescription;
    }

    public void setPlayerDescription(String playerDescription) {
        this.playerDescription = playerDescription;
    }

    public String getPlayerAchievement() {
        return playerAchievement;
    }

    public void setPlayerAchievement(String playerAchievement) {
        this.playerAchievement = playerAchievement;
    }

    /**
     * The date of birth is kept as the raw string given, with no format check or parsing.
     */
    public String getPlayerDOB() {
        return playerDOB;
    }

    public void setPlayerDOB(String playerDOB) {
        this.playerDOB = playerDOB;
    }

    public String getPlayerBowlingStyle() {
        return playerBowlingStyle;
    }

    public void setPlayerBowlingStyle(String playerBowlingStyle) {
        this.playerBowlingStyle = playerBowlingStyle;
    }

    public String getPlayerBattingStyle() {
        return playerBattingStyle;
    }

    public void setPlayerBattingStyle(String playerBattingStyle) {
        this.playerBattingStyle = playerBattingStyle;
    }
}
