package proj.unions.resource;

/**
 * Marks the update steps of ResManager.
 */
public interface RMConstDefine {
}
