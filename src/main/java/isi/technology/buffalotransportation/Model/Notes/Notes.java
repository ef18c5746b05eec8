package isi.technology.buffalotransportation.Model.Notes;

/**
 * Reply type of the plain commons/note/ request. Its listeners read nothing from it.
 */
public class Notes {
}
