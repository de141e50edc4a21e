package complex.collections;

/**
 * Интерфейс уникального объекта
 */
public interface IUnique
{
    // Идентификатор уникального объекта
    String getUniqueId();
}
