/*
 * Declares an empty public class in the repository package.
 */
package com.zalbera.baby.repository;

public class RepositoryManager {

}
