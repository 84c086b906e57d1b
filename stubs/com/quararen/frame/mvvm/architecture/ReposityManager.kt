// Stand-in for the maker's MVVM framework: one instance of each repository class.
package com.quararen.frame.mvvm.architecture

class ReposityManager private constructor() {
    private val reposities = HashMap<Class<*>, Any>()

    @Synchronized
    fun <T> getReposity(cls: Class<T>): T =
        cls.cast(reposities.getOrPut(cls) { cls.getDeclaredConstructor().newInstance() as Any })

    companion object {
        private val instance = ReposityManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
