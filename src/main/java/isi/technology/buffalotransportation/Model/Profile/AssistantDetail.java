/*
 * An empty class that declares no fields or methods of its own.
 */
package isi.technology.buffalotransportation.Model.Profile;

public class AssistantDetail {
}
