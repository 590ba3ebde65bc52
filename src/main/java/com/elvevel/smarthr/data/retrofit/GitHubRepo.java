/*
 * Read-only holder of a repository id and name; the empty constructor leaves them 0 and null.
 */
package com.elvevel.smarthr.data.retrofit;

public class GitHubRepo {

    private int id;
    private String name;

    public GitHubRepo() {}

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
