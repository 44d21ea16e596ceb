/*
 * Bean holding only an optional id, with Lombok accessors and an empty constructor.
 */
package com.mm.dogidentifier.interfaces.database.entities;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class User {
    private Integer id;
}
