/*
 * Holds one scheduled match: its id and name, when and where it starts, the two teams, and the
 * tournament by name and by id. Every field is read and written through its getter and setter.
 */
package com.belrinia.cricketlok.model;

/**
 * One scheduled match of a tournament.
 */
public class Fixture {
    private int fixture_id;
    private String fixture_name;
    private String start_date;
    private String start_time;
    private String ground;
    /**
     * The tournament's name, kept next to its numeric id below.
     */
    private String tournament;
    private String team_A;
    private String team_B;
    /**
     * Numeric counterpart of tournament.
     */
    private int tournament_id;

    public int getFixture_id() {
        return fixture_id;
    }

    public void setFixture_id(int fixture_id) {
        this.fixture_id = fixture_id;
    }

    public String getFixture_name() {
        return fixture_name;
    }

    public void setFixture_name(String fixture_name) {
        this.fixture_name = fixture_name;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getGround() {
        return ground;
    }

    public void setGround(String ground) {
        this.ground = ground;
    }

    public String getTournament() {
        return tournament;
    }

    public void setTournament(String tournament) {
        this.tournament = tournament;
    }

    public String getTeam_A() {
        return team_A;
    }

    public void setTeam_A(String team_A) {
        this.team_A = team_A;
    }

    public String getTeam_B() {
        return team_B;
    }

    public void setTeam_B(String team_B) {
        this.team_B = team_B;
    }

    public int getTournament_id() {
        return tournament_id;
    }

    public void setTournament_id(int tournament_id) {
        this.tournament_id = tournament_id;
    }
}
