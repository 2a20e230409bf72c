/*
 * Data holder for one match scorecard: two int ids and twelve strings covering the tournament,
 * both teams, match name, results, match and scorecard summaries, toss, man of the match, fall of
 * wickets per team and the added date. No constructor is declared, so the default no-argument one
 * applies and every field is filled through its setter. Nothing is validated or parsed, and
 * add_date stays text, unlike the parsed dates in Post.
 */
package com.belrinia.cricketlok.model;

public class Scorecard {
    /**
     * These two ids have no access modifier, so other classes in this package can read and write
     * them directly and bypass the setters. The string fields below are private.
     */
    int scorecard_id;
    int fixture_id;
    private String tournament_name;
    private String team_A;
    private String team_B;
    private String match_name;
    private String results;
    private String match_summary;
    private String  toss;
    private String man_of_the_match;
    /**
     * The fall of wickets for each team is one opaque string; no per-wicket structure is parsed
     * here.
     */
    private String fall_wicket_team_A;
    private String  fall_wicket_team_B;
    private String add_date;
    private String scorecard_summary;

    public int getScorecard_id() {
        return scorecard_id;
    }

    public void setScorecard_id(int scorecard_id) {
        this.scorecard_id = scorecard_id;
    }

    public int getFixture_id() {
        return fixture_id;
    }

    public void setFixture_id(int fixture_id) {
        this.fixture_id = fixture_id;
    }

    public String getTournament_name() {
        return tournament_name;
    }

    public void setTournament_name(String tournament_name) {
        this.tournament_name = tournament_name;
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

    public String getMatch_name() {
        return match_name;
    }

    public void setMatch_name(String match_name) {
        this.match_name = match_name;
    }

    public String getResults() {
        return results;
    }

    public void setResults(String results) {
        this.results = results;
    }

    public String getMatch_summary() {
        return match_summary;
    }

    public void setMatch_summary(String match_summary) {
        this.match_summary = match_summary;
    }

    public String getToss() {
        return toss;
    }

    public void setToss(String toss) {
        this.toss = toss;
    }

    public String getMan_of_the_match() {
        return man_of_the_match;
    }

    public void setMan_of_the_match(String man_of_the_match) {
        this.man_of_the_match = man_of_the_match;
    }

    public String getFall_wicket_team_A() {
        return fall_wicket_team_A;
    }

    public void setFall_wicket_team_A(String fall_wicket_team_A) {
        this.fall_wicket_team_A = fall_wicket_team_A;
    }

    public String getFall_wicket_team_B() {
        return fall_wicket_team_B;
    }

    public void setFall_wicket_team_B(String fall_wicket_team_B) {
        this.fall_wicket_team_B = fall_wicket_team_B;
    }

    public String getAdd_date() {
        // The added date is returned exactly as it was stored, with no conversion to a date type.
        return add_date;
    }

    public void setAdd_date(String add_date) {
        this.add_date = add_date;
    }

    public String getScorecard_summary() {
        return scorecard_summary;
    }

    public void setScorecard_summary(String scorecard_summary) {
        this.scorecard_summary = scorecard_summary;
    }


}
